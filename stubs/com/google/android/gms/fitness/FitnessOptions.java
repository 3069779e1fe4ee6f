// Stands in for Google Fit's options (com.google.android.gms.fitness.FitnessOptions): the data types asked
// for and the OAuth scopes they imply.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each scope here is chosen by substrings of the data type's name, and repeated type/access pairs
 * collapse into one scope. A type whose name matches none of the substrings gets the activity
 * scope, for example fitness.activity.write for ACCESS_WRITE.
 */
public final class FitnessOptions {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final List<Scope> impliedScopes;

    private FitnessOptions(Set<Scope> scopes) {
        this.impliedScopes = new ArrayList<>(scopes);
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(impliedScopes);
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();

        private Builder() {
        }

        public Builder addDataType(DataType dataType, int access) {
            scopes.add(new Scope("https://www.googleapis.com/auth/fitness." + scopeGroup(dataType.getName())
                    + (access == ACCESS_WRITE ? ".write" : ".read")));
            return this;
        }

        /** Fit's scope groups: distances are location data, heart rate its own, height and weight body. */
        private static String scopeGroup(String dataTypeName) {
            if (dataTypeName.contains("distance")) {
                return "location";
            } else if (dataTypeName.contains("heart_rate")) {
                return "heart_rate";
            } else if (dataTypeName.contains("height") || dataTypeName.contains("weight")) {
                return "body";
            }
            return "activity";
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
