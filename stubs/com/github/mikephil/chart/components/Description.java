// Stand-in for the renamed MPAndroidChart copy (not served): the chart's Description (only shown or hidden here).
package com.github.mikephil.chart.components;

public class Description extends ComponentBase {
}
