package com.zalnelix.phone.android.plugin.bmi;

import static org.junit.Assert.assertEquals;

import com.zalnelix.phone.android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ComputeBMITest {

    @Test
    public void bandsHaveInclusiveLowerBounds() {
        ComputeBMI compute = new ComputeBMI();
        assertEquals("偏轻", compute.getStatus("19.9"));
        assertEquals("正常", compute.getStatus("20.0"));
        assertEquals("正常", compute.getStatus("24.9"));
        assertEquals("偏重", compute.getStatus("25.0"));
        assertEquals("肥胖", compute.getStatus("30.0"));
        assertEquals("非常肥胖", compute.getStatus("35.0"));
    }

    @Test
    public void bmiIsCutToOneDecimalAndIdealWeightToWholeKilos() {
        ComputeBMI compute = new ComputeBMI();
        assertEquals("19.9", compute.getBMI(1.80, 64.8));
        assertEquals("67kg", compute.getIdealWeight(1.75));
    }
}
