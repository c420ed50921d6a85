// Stand-in for the renamed MPAndroidChart copy (not served): what every chart part has: an on/off switch.
package com.github.mikephil.chart.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }
    public boolean isEnabled() { return mEnabled; }
}
