/*
 * Computes body mass index as text, maps it to one of five status labels, and gives the weight for
 * a height at a BMI of 22.
 */
package com.zalnelix.phone.android.plugin.bmi;

public class ComputeBMI {

  /**
   * 根据身高体重计算BMI
   */
  public String getBMI(Double height, Double weight) {

    Double dBMI = weight / (height * height);

    String sBMI = "";
    // 保存一位小数
    sBMI = String.valueOf(dBMI);
    // Truncates rather than rounds: 70 / (1.75 * 1.75) is 22.857142857142858, which becomes
    // "22.8".
    sBMI = sBMI.substring(0, sBMI.indexOf(".") + 2);

    return sBMI;
  }

  /**
   * 根据BMI计算状态
   */
  public String getStatus(String bmi) {

    String sStatus = null;

    Double dBmi = Double.valueOf(bmi);

    // Bands are under 20, [20,25), [25,30), [30,35), and 35 and above.
    if (dBmi < 20) {
      sStatus = "偏轻";
    }
    else if (dBmi < 25 && dBmi >= 20) {
      sStatus = "正常";
    }
    else if (dBmi < 30 && dBmi >= 25) {
      sStatus = "偏重";
    }
    else if (dBmi < 35 && dBmi >= 30) {
      sStatus = "肥胖";
    }
    else if (dBmi >= 35) {
      sStatus = "非常肥胖";
    }

    return sStatus;
  }

  /**
   * 根据身高计算理想体重
   */
  public String getIdealWeight(double height) {

    String sWeight = null;

    double idealWeight = height * height * 22.0;

    sWeight = String.valueOf(idealWeight);

    // Drops the fraction: height 1.75 gives 67.375, then "67kg".
    sWeight = sWeight.substring(0, sWeight.indexOf("."));

    StringBuffer result = new StringBuffer(sWeight);
    result.append("kg");

    return result.toString();
  }

}
