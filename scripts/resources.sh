#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks the AARs onto the class path and runs Debian's aapt over the
# app's and the AARs' resources, making every R class and the resource APK of each app that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

# The AARs: classes (and libs/*.jar) into the class path, res kept for aapt.
unpack() { # $1 = folder of AARs, $2 = classes folder
  for aar in "$T/aar-files/$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = test ] && [ -e "$T/aar-files/main/$(basename "$aar")" ] && continue
    d="$T/aar/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
      # aapt v1 takes no aapt2 syntax
      if [ -d "$d/res" ]; then
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
    fi
    mkdir -p "$2"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack main $T/classes
unpack test $T/test-classes

# One aapt run for every R and the resource APK, so that their ids agree.
res_args=(-S src/main/res)
pkgs=()
for d in $T/aar/*/; do
  [ -e "$T/aar-files/main/$(basename "$d").aar" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=$(IFS=:; echo "${pkgs[*]}")
# Each app's resource APK, text manifest and the test_config.properties by which Robolectric finds them;
# R (com.tellatra.pigLollipop.R in both) is the same in each.
for id in com.tellatra.pigLollipop com.tellatra.baoswatch; do
  out=$T/aapt/$id && mkdir -p $out/cfg/com/android/tools $out/r
  rename=()
  if [ $id != com.tellatra.pigLollipop ]; then rename=(--rename-manifest-package $id); fi
  aapt package -f -m --auto-add-overlay --max-res-version 29 -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" "${assets[@]}" "${rename[@]}" \
    --custom-package com.tellatra.pigLollipop ${extra:+--extra-packages "$extra"} -J $out/r -F $out/app.ap_
  sed "s/package=\"com.tellatra.pigLollipop\"/package=\"$id\"/" src/main/AndroidManifest.xml > $out/AndroidManifest.xml
  printf '%s\n' "android_merged_manifest=$PWD/$out/AndroidManifest.xml" "android_resource_apk=$PWD/$out/app.ap_" \
    android_custom_package=com.tellatra.pigLollipop > $out/cfg/com/android/tools/test_config.properties
done
