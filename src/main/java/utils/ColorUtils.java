/*
 * Converts colours between RGB with 0–255 channels and HSL with each component scaled to 0–240.
 * Both directions use the same six-sector hue model. HSL2RGB calls Hue_2_RGB once per channel, at
 * hue offsets of plus a third, zero and minus a third. RGB2HSL uses the private min and max
 * helpers.
 */
package utils;

import com.belvenix.gesture.beans.HSL;
import com.belvenix.gesture.beans.RGB;

public class ColorUtils {
	/**
	 * hsl转rgb
	 * @return rgb对象
	 */
	public static RGB HSL2RGB(HSL hsl) {
		RGB rgb = new RGB();
		double H = hsl.getH();
		double S = hsl.getS();
		double L = hsl.getL();
		H = H / 240;
		S = S / 240;
		L = L / 240;

		// Zero saturation is grey, so every channel takes the lightness: L = 120 gives 0.5, and
		// each channel is (int) 127.5 = 127.
		if (0 == S) {
			rgb.setR((int)(255 * L));
			rgb.setG((int)(255 * L));
			rgb.setB((int)(255 * L));
		} else {
			double var_2 = 0;
			if (L < 0.5) {
				var_2 = L * (1 + S);
			} else {
				var_2 = (L + S) - (S * L);
			}
			// var_1 and var_2 are the low and high bounds each channel moves between; L = 0.5 and
			// S = 1 give var_2 = 1 and var_1 = 0.
			double var_1 = 2 * L - var_2;
			rgb.setR((int)(255 * Hue_2_RGB(var_1, var_2, H + (1.0 / 3.0))));
			rgb.setG((int)(255 * Hue_2_RGB(var_1, var_2, H)));
			rgb.setB((int)(255 * Hue_2_RGB(var_1, var_2, H - (1.0 / 3.0))));

		}
		return rgb;
	}

	/**
	 * 由色相计算单个rgb分量（0~1）
	 */
	public static double Hue_2_RGB(double v1, double v2,double vH) {
		// The hue is shifted by plus or minus a third, so it is wrapped back into 0–1 before its
		// sector is picked.
		if (vH < 0) {
			vH = vH + 1.0;
		}
		if (vH > 1) {
			vH = vH-1;
		}
		// The sectors are a rising ramp below 1/6, flat at v2 up to 1/2, a falling ramp up to 2/3,
		// then v1.
		if ((6.0 * vH) < 1) {
			return (v1 + (v2 - v1) * 6 * vH);
		}
		if ((2 * vH) < 1) {
			return (v2);
		}
		if ((3 * vH) < 2) {
			return (v1 + (v2 - v1) * ((2.0 / 3.0) - vH) * 6);
		}
		return (v1);
	}

	
	/**
	 * rgb转hsl
	 */
	public static HSL RGB2HSL(RGB rgb) {
		HSL hsl = new HSL();
		int R = rgb.getR();
		int G = rgb.getG();
		int B = rgb.getB();

		double var_R = ((double) R / 255);
		double var_G = ((double) G / 255);
		double var_B = ((double) B / 255);
		double var_Min = min(var_R, var_G, var_B);
		double var_Max = max(var_R, var_G, var_B);
		double del_Max = var_Max - var_Min;

		hsl.setL((var_Max + var_Min) / 2);

		// Equal channels are grey, so hue and saturation are zero.
		if (0 == del_Max) {
			hsl.setH(0);
			hsl.setS(0);
		} else {
			if (hsl.getL() < 0.5) {
				hsl.setS(del_Max / (var_Max + var_Min));
			} else {
				hsl.setS(del_Max / (2 - var_Max - var_Min));
			}

			double del_R = (((var_Max - var_R) / 6) + (del_Max / 2)) / del_Max;
			double del_G = (((var_Max - var_G) / 6) + (del_Max / 2)) / del_Max;
			double del_B = (((var_Max - var_B) / 6) + (del_Max / 2)) / del_Max;

			// The channel holding the maximum picks the sector, checked in the order red, green,
			// blue; pure red (1, 0, 0) gives del_G = del_B = 0.5, so H = 0.
			if (var_R == var_Max) {
				hsl.setH(del_B - del_G);
			} else if (var_G == var_Max) {
				hsl.setH((1.0 / 3.0) + del_R - del_B);
			} else if (var_B == var_Max) {
				hsl.setH((2.0 / 3.0) + del_G - del_R);
			}

			if (hsl.getH() < 0) {
				hsl.setH(hsl.getH() + 1);
			}
			if (hsl.getH()> 1) {
				hsl.setH(hsl.getH() - 1);
			}
		}
		// Rescales all three components from 0–1 to the 0–240 range that HSL2RGB expects.
		hsl.setH(hsl.getH() * 240);
		hsl.setS(hsl.getS() * 240);
		hsl.setL(hsl.getL() * 240);
		return hsl;
	}

	private static double max(double var_R, double var_G, double var_B) {
		double var_Max = var_R > var_G ? var_R : var_G;
		var_Max = var_Max > var_B ? var_Max : var_B;
		return var_Max;
	}

	private static double min(double var_R, double var_G, double var_B) {
		double var_Min = var_R < var_G ? var_R : var_G;
		var_Min = var_Min < var_B ? var_Min : var_B;
		return var_Min;
	}

}
