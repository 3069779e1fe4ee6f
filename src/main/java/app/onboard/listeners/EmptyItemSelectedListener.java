/*
 * A no-op listener for wheels where a listener is set but a selection changes nothing.
 */
package app.onboard.listeners;

import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

public final class EmptyItemSelectedListener implements OnItemSelectedListener {
    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public void onItemSelected(int i) {
    }
}
