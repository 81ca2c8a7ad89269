/*
 * Interpolator with a viscous-fluid curve: a quick start that eases into an exponential approach
 * toward 1. The static block scales the curve so that input 1 maps to 1.
 */
package com.scwang.smartrefresh.layout.c;

import android.view.animation.Interpolator;

public class e implements Interpolator {
	private static final float a;
    private static final	float b;

    //归一化系数与偏移，使输入1时的结果为1
    static {
        // a is the scale factor and b absorbs rounding, so getInterpolation(1) returns exactly 1.
        a = 1f / a(1.0f);
        // account for very small floating-point error
        b = 1.0f - a * a(1.0f);
    }

    private static float a(float x) {
    	//粘滞流体插值器的公式
    	//x = 8x, 下面是化简后的公式
        x *= 8.0f;
        // The input is scaled by 8. Below 1, which is input under 0.125, the curve is x - (1 -
        // e^-x). Above it, the curve rises from 1/e toward 1.
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787945f;// 1/e == exp(-1)
            //1 - 1/e == 1 - exp(-1)
            x = 1.0f - (float)Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x;
    }

    @Override
    public float getInterpolation(float input) {
        final float interpolated = a * a(input);
        // b is added only to positive results, so an input of 0 still gives 0.
        if (interpolated > 0) {
            return interpolated + b;
        }
        return interpolated;
    }
}
