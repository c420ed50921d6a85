// Stand-in for the renamed MPAndroidChart copy (not served): the chart's Legend (only shown or hidden here).
package com.github.mikephil.chart.components;

public class Legend extends ComponentBase {
}
