package com.nortatec.app.modules.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.nortatec.app.modules.charts.charts.BarChart;
import com.nortatec.app.modules.charts.charts.LineChart;
import com.nortatec.app.modules.charts.charts.PieChart;
import com.nortatec.app.modules.charts.components.Legend;
import com.nortatec.app.modules.charts.components.XAxis;
import com.nortatec.app.modules.charts.components.YAxis;
import com.nortatec.app.modules.charts.data.BarData;
import com.nortatec.app.modules.charts.data.BarDataSet;
import com.nortatec.app.modules.charts.data.BarEntry;
import com.nortatec.app.modules.charts.data.Entry;
import com.nortatec.app.modules.charts.data.LineData;
import com.nortatec.app.modules.charts.data.LineDataSet;
import com.nortatec.app.modules.charts.data.PieData;
import com.nortatec.app.modules.charts.data.PieDataSet;
import com.nortatec.app.modules.charts.formatter.LargeValueFormatter;
import com.nortatec.app.modules.charts.formatter.PercentFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The axis range and value texts the statistics screens rely on, and the charts drawing their data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsTest {

    @Test
    public void axisRangeRoundsOutToNiceSteps() {
        YAxis axis = new YAxis(YAxis.AxisDependency.LEFT);
        axis.calculate(12f, 130f);
        assertArrayEquals(new float[] {0f, 50f, 100f, 150f}, axis.getEntries(), 0f);
        axis.calculate(0f, 3f);
        assertEquals(4f, axis.getAxisMaximum(), 0f);
        assertEquals(5, axis.getEntries().length);
        axis.calculate(0f, 0f);
        assertEquals(1f, axis.getAxisMaximum(), 1e-6f);
        assertEquals("0.2", axis.getValueFormatter().getFormattedValue(0.2f, axis));
        axis.setAxisMinValue(0f);
        axis.setAxisMaxValue(24f);
        axis.calculate(-5f, 8f);
        assertEquals(0f, axis.getAxisMinimum(), 0f);
        assertEquals(24f, axis.getAxisMaximum(), 0f);
    }

    @Test
    public void valueTexts() {
        assertEquals("33.3 %", new PercentFormatter().getFormattedValue(33.333f));
        LargeValueFormatter large = new LargeValueFormatter();
        assertEquals("950", large.getFormattedValue(950f, (YAxis) null));
        assertEquals("1.5k", large.getFormattedValue(1500f, (YAxis) null));
        assertEquals("2m", large.getFormattedValue(2000000f, (YAxis) null));
    }

    @Test
    public void chartsDrawTheirData() throws Exception {
        BarChart bar = new BarChart(RuntimeEnvironment.getApplication());
        BarDataSet bars = new BarDataSet(Arrays.asList(new BarEntry(3f, 0), new BarEntry(8f, 1),
                new BarEntry(5f, 2)), "bars");
        bars.setColor(Color.BLUE);
        bar.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        bar.setData(new BarData(Arrays.asList("Mon", "Tue", "Wed"), Arrays.asList(bars)));
        Bitmap image = draw(bar, "bar");
        assertEquals(Color.BLUE, image.getPixel(bar.getWidth() / 2, bar.getHeight() * 3 / 5));

        LineChart line = new LineChart(RuntimeEnvironment.getApplication());
        LineDataSet points = new LineDataSet(Arrays.asList(new Entry(2f, 0), new Entry(6f, 1),
                new Entry(4f, 2), new Entry(9f, 3)), "line");
        points.setColor(Color.RED);
        points.setDrawCubic(true);
        line.setData(new LineData(Arrays.asList("1", "2", "3", "4"), Arrays.asList(points)));
        draw(line, "line");

        PieChart pie = new PieChart(RuntimeEnvironment.getApplication());
        PieDataSet slices = new PieDataSet(Arrays.asList(new Entry(1f, 0), new Entry(3f, 1)), "");
        slices.setColors(new int[] {Color.GREEN, Color.MAGENTA});
        slices.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(Arrays.asList("one", "three"), slices);
        pieData.setValueFormatter(new PercentFormatter());
        pie.setUsePercentValues(true);
        pie.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        pie.setData(pieData);
        pie.setRotationAngle(270);
        image = draw(pie, "pie");
        // The first slice (a quarter) goes clockwise from 12 o'clock, the second takes the rest.
        int cx = (pie.getWidth() - 80) / 2;
        assertEquals(Color.MAGENTA, image.getPixel(cx - 60, pie.getHeight() / 2));
    }

    @Test
    public void stackedBarsWithANegativePartFitTheAxis() {
        BarChart bar = new BarChart(RuntimeEnvironment.getApplication());
        // Drawn from 0: the first stack goes down to -4 then up to 6, the second up to 12 then down to 8.
        bar.setData(new BarData(Arrays.asList("a", "b"), Arrays.asList(new BarDataSet(Arrays.asList(
                new BarEntry(new float[] {-4f, 10f}, 0), new BarEntry(new float[] {12f, -4f}, 1)), ""))));
        assertTrue(bar.getAxisLeft().getAxisMinimum() <= -4f);
        assertTrue(bar.getAxisLeft().getAxisMaximum() >= 12f);
    }

    @Test
    public void aFilledLineFillsTheAreaUnderIt() throws Exception {
        LineChart line = new LineChart(RuntimeEnvironment.getApplication());
        LineDataSet points = new LineDataSet(Arrays.asList(new Entry(8f, 0), new Entry(8f, 1)), "");
        points.setFillAlpha(65);
        points.setFillColor(Color.BLACK);
        line.setData(new LineData(Arrays.asList("1", "2"), Arrays.asList(points)));
        int below = draw(line, "filled").getPixel(line.getWidth() / 2, line.getHeight() * 3 / 5);
        // Black at alpha 65 over the grid background (240, 240, 240).
        assertEquals(240 * (255 - 65) / 255, Color.red(below), 2);
    }

    private static Bitmap draw(View chart, String name) throws Exception {
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 320);
        Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        chart.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "chart-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
