/*
 * Offers static math helpers: straight-line distance between two points, the largest or smallest
 * of several integers, and degree and radian conversion.
 */
package com.caltarex.jiqumao.other;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VideoUtils {

    public static float distance4PointF(PointF pointF1, PointF pointF2) {
        float disX = pointF2.x - pointF1.x;
        float disY = pointF2.y - pointF1.y;
        // For example, from (0,0) to (3,4) this gives sqrt(9 + 16) = 5.
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    public static int getMaxValue(Integer... params) {
        // The list wraps the argument array, so sorting also reorders any array the caller passed.
        // With no arguments, get throws.
        List<Integer> temp = Arrays.asList(params);    //数组转集合
        Collections.sort(temp);    //排序（从小到大）
        return temp.get(temp.size() - 1);    //集合中最后一个
    }

    public static int getMinValue(Integer... params) {
        List<Integer> temp = Arrays.asList(params);
        Collections.sort(temp);
        return temp.get(0);
    }

    // 角度转弧度
    public static double degreeToRadian(double degree) {
        // For example, 180 degrees gives pi.
        return degree * Math.PI / 180.0;
    }

    // 弧度转角度
    public static double radianToDegree(double radian) {
        return radian * 180.00 / Math.PI;
    }
}
