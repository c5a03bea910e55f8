/*
 * Computes the sun's apparent longitude from periodic series in tau = t/10, inverts it to find the
 * time of a given longitude, and converts it to equatorial coordinates. It also gives a few-term
 * lunar position and times the moon phases. SSQ relies on S_aLon_t and moonPhase for solar terms
 * and new moons, and every method is a pure function of its arguments and the constant tables.
 */
package tw.util;

/**
 * 星历：太阳视黄经(VSOP87地球截断表，Meeus附录III)、月亮低精度位置、月相(Meeus第49章)。
 * 时间t以J2000起算的儒略世纪数(TT)计，角度为弧度。
 */
public final class XL {
	private static final double RAD = Math.PI / 180;
	/** 太阳平黄经每儒略世纪的增量(弧度) */
	public static final double S_SPEED = 628.3319653318;

	/** 地球日心黄经，振幅1e-8弧度，A,B,C为一组 */
	private static final double[] L0 = { 175347046, 0, 0, 3341656, 4.6692568, 6283.07585,
			34894, 4.6261, 12566.1517, 3497, 2.7441, 5753.3849, 3418, 2.8289, 3.5231,
			3136, 3.6277, 77713.7715, 2676, 4.4181, 7860.4194, 2343, 6.1352, 3930.2097,
			1324, 0.7425, 11506.7698, 1273, 2.0371, 529.691, 1199, 1.1096, 1577.3435,
			990, 5.233, 5884.927, 902, 2.045, 26.298, 857, 3.508, 398.149, 780, 1.179, 5223.694,
			753, 2.533, 5507.553, 505, 4.583, 18849.228, 492, 4.205, 775.523, 357, 2.92, 0.067,
			317, 5.849, 11790.629, 284, 1.899, 796.298, 271, 0.315, 10977.079, 243, 0.345, 5486.778,
			206, 4.806, 2544.314, 205, 1.869, 5573.143, 202, 2.458, 6069.777, 156, 0.833, 213.299,
			132, 3.411, 2942.463, 126, 1.083, 20.775, 115, 0.645, 0.98, 103, 0.636, 4694.003,
			102, 0.976, 15720.839, 102, 4.267, 7.114, 99, 6.21, 2146.17, 98, 0.68, 155.42,
			86, 5.98, 161000.69, 85, 1.3, 6275.96, 85, 3.67, 71430.7, 80, 1.81, 17260.15,
			79, 3.04, 12036.46, 75, 1.76, 5088.63, 74, 3.5, 3154.69, 74, 4.68, 801.82,
			70, 0.83, 9437.76, 62, 3.98, 8827.39, 61, 1.82, 7084.9, 57, 2.78, 6286.6,
			56, 4.39, 14143.5, 56, 3.47, 6279.55, 52, 0.19, 12139.55, 52, 1.33, 1748.02,
			51, 0.28, 5856.48, 49, 0.49, 1194.45, 41, 5.37, 8429.24, 41, 2.4, 19651.05,
			39, 6.17, 10447.39, 37, 6.04, 10213.29, 37, 2.57, 1059.38, 36, 1.71, 2352.87,
			36, 1.78, 6812.77, 33, 0.59, 17789.85, 30, 0.44, 83996.85, 30, 2.74, 1349.87,
			25, 3.16, 4690.48 };
	/**
	 * Rate series, weighted by tau in S_gLon. Its leading term, 628331966747e-8 rad per
	 * millennium, divided by ten equals S_SPEED per century.
	 */
	private static final double[] L1 = { 628331966747.0, 0, 0, 206059, 2.678235, 6283.07585,
			4303, 2.6351, 12566.1517, 425, 1.59, 3.523, 119, 5.796, 26.298, 109, 2.966, 1577.344,
			93, 2.59, 18849.23, 72, 1.14, 529.69, 68, 1.87, 398.15, 67, 4.41, 5507.55,
			59, 2.89, 5223.69, 56, 2.17, 155.42, 45, 0.4, 796.3, 36, 0.47, 775.52, 29, 2.65, 7.11,
			21, 5.34, 0.98, 19, 1.85, 5486.78, 19, 4.97, 213.3, 17, 2.99, 6275.96, 16, 0.03, 2544.31,
			16, 1.43, 2146.17, 15, 1.21, 10977.08, 12, 2.83, 1748.02, 12, 3.26, 5088.63,
			12, 5.27, 1194.45, 12, 2.08, 4694, 11, 0.77, 553.57, 10, 1.3, 6286.6, 10, 4.24, 1349.87,
			9, 2.7, 242.73, 9, 5.64, 951.72, 8, 5.3, 2352.87, 6, 2.65, 9437.76, 6, 4.67, 4690.48 };
	/**
	 * Weighted by tau squared; L3 and L4 are weighted by tau cubed and tau to the fourth.
	 */
	private static final double[] L2 = { 52919, 0, 0, 8720, 1.0721, 6283.0758, 309, 0.867, 12566.152,
			27, 0.05, 3.52, 16, 5.19, 26.3, 16, 3.68, 155.42, 10, 0.76, 18849.23, 9, 2.06, 77713.77,
			7, 0.83, 775.52, 5, 4.66, 1577.34, 4, 1.03, 7.11, 4, 3.44, 5573.14, 3, 5.14, 796.3,
			3, 6.05, 5507.55, 3, 1.19, 242.73, 3, 6.12, 529.69, 3, 0.31, 398.15, 3, 2.28, 553.57,
			2, 4.38, 5223.69, 2, 3.75, 0.98 };
	private static final double[] L3 = { 289, 5.844, 6283.076, 35, 0, 0, 17, 5.49, 12566.15,
			3, 5.2, 155.42, 1, 4.72, 3.52, 1, 5.3, 18849.23, 1, 5.97, 242.73 };
	private static final double[] L4 = { 114, 3.142, 0, 8, 4.13, 6283.08, 1, 3.84, 12566.15 };
	/**
	 * The position of each series in LS is its power of tau, so reordering the entries changes the
	 * result.
	 */
	private static final double[][] LS = { L0, L1, L2, L3, L4 };

	/**
	 * Each triple adds A·cos(B + C·tau), so every table length must be a multiple of three.
	 */
	private static double sum(double[] a, double tau) {
		double s = 0;
		for (int i = 0; i < a.length; i += 3) {
			s += a[i] * Math.cos(a[i + 1] + a[i + 2] * tau);
		}
		return s;
	}

	/** 黄经章动(低精度，约0.5角秒) */
	public static double nutationLon(double t) {
		// Ω, the longitude of the Moon's ascending node, and the mean longitudes of sun and moon
		// feed a four-term sum in arcseconds, which is then converted to radians.
		double om = (125.04452 - 1934.136261 * t) * RAD;
		double ls = (280.4665 + 36000.7698 * t) * RAD;
		double lm = (218.3165 + 481267.8813 * t) * RAD;
		return (-17.2 * Math.sin(om) - 1.32 * Math.sin(2 * ls) - 0.23 * Math.sin(2 * lm)
				+ 0.21 * Math.sin(2 * om)) / 3600 * RAD;
	}

	/** 真黄赤交角 */
	public static double obliquity(double t) {
		double om = (125.04452 - 1934.136261 * t) * RAD;
		// Mean obliquity from a polynomial in arcseconds, plus a 0.00256° term in Ω, all converted
		// to radians.
		return (23.4392911 + t * (-46.815 + t * (-0.00059 + t * 0.001813)) / 3600
				+ 0.00256 * Math.cos(om)) * RAD;
	}

	/** 太阳几何黄经(不取模，J2000起连续) */
	public static double S_gLon(double t) {
		// tau is in Julian millennia; p steps through 1, tau, tau², … so series i is weighted by
		// tau^i.
		double tau = t / 10, v = 0, p = 1;
		for (int i = 0; i < LS.length; i++, p *= tau) {
			v += sum(LS[i], tau) * p;
		}
		// FK5修正-0.09033″
		return v / 1e8 + Math.PI - 0.09033 / 3600 * RAD;
	}

	/** 太阳视黄经(不取模)：几何黄经+章动+光行差 */
	public static double S_aLon(double t) {
		double tau = t / 10;
		// r approximates the Earth–sun distance in AU from two terms, and the 20.4898″ aberration
		// is scaled by 1/r.
		double r = 1.00013989 + 0.0167070 * Math.cos(3.0984635 + 6283.07585 * tau)
				+ 0.00013956 * Math.cos(3.05525 + 12566.1517 * tau);
		return S_gLon(t) + nutationLon(t) - 20.4898 / 3600 * RAD / r;
	}

	/**
	 * 已知太阳视黄经W(J2000起连续计)，求时间
	 * @return 儒略世纪数(TT)
	 */
	public static double S_aLon_t(double W) {
		// The first guess treats 4.895048 as the longitude at t = 0, growing by S_SPEED per
		// century. Each of the four passes then adds the remaining error divided by that mean
		// rate, so W must be continuous from J2000, not reduced to one turn.
		double t = (W - 4.895048) / S_SPEED;
		for (int i = 0; i < 4; i++) {
			t += (W - S_aLon(t)) / S_SPEED;
		}
		return t;
	}

	/** 太阳视赤经、赤纬 {α, δ} */
	public static double[] S_radec(double t) {
		double lon = S_aLon(t), e = obliquity(t);
		// Converts an ecliptic longitude at zero latitude to equatorial coordinates; atan2 places
		// α in −π..π.
		return new double[] { Math.atan2(Math.cos(e) * Math.sin(lon), Math.cos(lon)),
				Math.asin(Math.sin(e) * Math.sin(lon)) };
	}

	/** 太阳平黄经(弧度) */
	public static double S_mLon(double t) {
		return (280.4664567 + t * (36000.76982779 + t * 0.0003032028)) * RAD;
	}

	/** 月亮视赤经、赤纬、地平视差 {α, δ, π}(低精度，黄经约0.3°) */
	public static double[] M_radec(double t) {
		// Longitude, latitude and parallax in degrees from a few periodic terms; sind and cosd
		// take degrees.
		double lon = 218.32 + 481267.881 * t + 6.29 * sind(135.0 + 477198.87 * t)
				- 1.27 * sind(259.3 - 413335.36 * t) + 0.66 * sind(235.7 + 890534.22 * t)
				+ 0.21 * sind(269.9 + 954397.74 * t) - 0.19 * sind(357.5 + 35999.05 * t)
				- 0.11 * sind(186.5 + 966404.03 * t);
		double lat = 5.13 * sind(93.3 + 483202.02 * t) + 0.28 * sind(228.2 + 960400.89 * t)
				- 0.28 * sind(318.3 + 6003.15 * t) - 0.17 * sind(217.6 - 407332.21 * t);
		double par = 0.9508 + 0.0518 * cosd(135.0 + 477198.87 * t) + 0.0095 * cosd(259.3 - 413335.36 * t)
				+ 0.0078 * cosd(235.7 + 890534.22 * t) + 0.0028 * cosd(269.9 + 954397.74 * t);
		double e = obliquity(t), l = lon * RAD, b = lat * RAD;
		double x = Math.cos(b) * Math.cos(l);
		double y = Math.cos(e) * Math.cos(b) * Math.sin(l) - Math.sin(e) * Math.sin(b);
		double z = Math.sin(e) * Math.cos(b) * Math.sin(l) + Math.cos(e) * Math.sin(b);
		return new double[] { Math.atan2(y, x), Math.asin(z), par * RAD };
	}

	private static double sind(double d) {
		return Math.sin(d * RAD);
	}

	private static double cosd(double d) {
		return Math.cos(d * RAD);
	}

	/** 新月改正项系数，按M'、M、F、Ω组合 */
	private static final double[] NEW_C = { -0.4072, 0.17241, 0.01608, 0.01039, 0.00739, -0.00514, 0.00208 };
	private static final double[] FULL_C = { -0.40614, 0.17302, 0.01614, 0.01043, 0.00734, -0.00515, 0.00209 };
	/**
	 * Fourteen extra correction terms: A_C holds amplitudes in 1e-6 day, while A_0 and A_K hold
	 * the angle at k = 0 and its step per lunation, in degrees. The three arrays must keep the
	 * same length.
	 */
	private static final double[] A_C = { 325, 165, 164, 126, 110, 62, 60, 56, 47, 42, 40, 37, 35, 23 };
	private static final double[] A_0 = { 299.77, 251.88, 251.83, 349.42, 84.66, 141.74, 207.14,
			154.84, 34.52, 207.19, 291.34, 161.72, 239.56, 331.55 };
	private static final double[] A_K = { 0.107408, 0.016321, 26.651886, 36.412478, 18.206239,
			53.303771, 2.453732, 7.30686, 27.261239, 0.121824, 1.844379, 24.198154, 25.513099, 3.592518 };

	/**
	 * 月相时刻(Meeus第49章)
	 * @param k 2000年1月6日新月起算的朔望月序数
	 * @param q 0朔 1上弦 2望 3下弦
	 * @return 儒略日(TT)
	 */
	public static double moonPhase(int k0, int q) {
		// Quarter phases use a fractional k, so q = 2 of lunation 10 gives k = 10.5; T is k
		// expressed in Julian centuries at 1236.85 lunations each.
		double k = k0 + q / 4.0, T = k / 1236.85, T2 = T * T;
		// The mean phase time grows by 29.530588861 days per lunation from 2451550.09766 at k = 0.
		double jde = 2451550.09766 + 29.530588861 * k + T2 * (0.00015437 + T * (-0.00000015 + T * 0.00000000073));
		// E shrinks the terms in M to follow the decreasing eccentricity of Earth's orbit.
		double E = 1 - T * (0.002516 + T * 0.0000074);
		// M, Mp, F and O are the sun's and moon's mean anomalies, the moon's argument of latitude
		// and its node longitude, all in radians.
		double M = (2.5534 + 29.1053567 * k - T2 * (0.0000014 + T * 0.00000011)) * RAD;
		double Mp = (201.5643 + 385.81693528 * k + T2 * (0.0107582 + T * (0.00001238 - T * 0.000000058))) * RAD;
		double F = (160.7108 + 390.67050284 * k - T2 * (0.0016118 + T * (0.00000227 - T * 0.000000011))) * RAD;
		double O = (124.7746 - 1.56375588 * k + T2 * (0.0020672 + T * 0.00000215)) * RAD;
		double c;
		// New and full moon share one series shape; only the first seven coefficients differ,
		// taken from NEW_C or FULL_C.
		if (q == 0 || q == 2) {
			double[] a = q == 0 ? NEW_C : FULL_C;
			c = a[0] * Math.sin(Mp) + a[1] * E * Math.sin(M) + a[2] * Math.sin(2 * Mp)
					+ a[3] * Math.sin(2 * F) + a[4] * E * Math.sin(Mp - M) + a[5] * E * Math.sin(Mp + M)
					+ a[6] * E * E * Math.sin(2 * M) - 0.00111 * Math.sin(Mp - 2 * F)
					- 0.00057 * Math.sin(Mp + 2 * F) + 0.00056 * E * Math.sin(2 * Mp + M)
					- 0.00042 * Math.sin(3 * Mp) + 0.00042 * E * Math.sin(M + 2 * F)
					+ 0.00038 * E * Math.sin(M - 2 * F) - 0.00024 * E * Math.sin(2 * Mp - M)
					- 0.00017 * Math.sin(O) - 0.00007 * Math.sin(Mp + 2 * M)
					+ 0.00004 * Math.sin(2 * Mp - 2 * F) + 0.00004 * Math.sin(3 * M)
					+ 0.00003 * Math.sin(Mp + M - 2 * F) + 0.00003 * Math.sin(2 * Mp + 2 * F)
					- 0.00003 * Math.sin(Mp + M + 2 * F) + 0.00003 * Math.sin(Mp - M + 2 * F)
					- 0.00002 * Math.sin(Mp - M - 2 * F) - 0.00002 * Math.sin(3 * Mp + M)
					+ 0.00002 * Math.sin(4 * Mp);
		} else {
			c = -0.62801 * Math.sin(Mp) + 0.17172 * E * Math.sin(M) - 0.01183 * E * Math.sin(Mp + M)
					+ 0.00862 * Math.sin(2 * Mp) + 0.00804 * Math.sin(2 * F)
					+ 0.00454 * E * Math.sin(Mp - M) + 0.00204 * E * E * Math.sin(2 * M)
					- 0.0018 * Math.sin(Mp - 2 * F) - 0.0007 * Math.sin(Mp + 2 * F)
					- 0.0004 * Math.sin(3 * Mp) - 0.00034 * E * Math.sin(2 * Mp - M)
					+ 0.00032 * E * Math.sin(M + 2 * F) + 0.00032 * E * Math.sin(M - 2 * F)
					- 0.00028 * E * E * Math.sin(Mp + 2 * M) + 0.00027 * E * Math.sin(2 * Mp + M)
					- 0.00017 * Math.sin(O) - 0.00005 * Math.sin(Mp - M - 2 * F)
					+ 0.00004 * Math.sin(2 * Mp + 2 * F) - 0.00004 * Math.sin(Mp + M + 2 * F)
					+ 0.00004 * Math.sin(Mp - 2 * M) + 0.00003 * Math.sin(Mp + M - 2 * F)
					+ 0.00003 * Math.sin(3 * M) + 0.00002 * Math.sin(2 * Mp - 2 * F)
					+ 0.00002 * Math.sin(Mp - M + 2 * F) - 0.00002 * Math.sin(3 * Mp + M);
			// w is added for first quarter and subtracted for last quarter.
			double w = 0.00306 - 0.00038 * E * Math.cos(M) + 0.00026 * Math.cos(Mp)
					- 0.00002 * Math.cos(Mp - M) + 0.00002 * Math.cos(Mp + M) + 0.00002 * Math.cos(2 * F);
			c += q == 1 ? w : -w;
		}
		for (int i = 0; i < A_C.length; i++) {
			double a = A_0[i] + A_K[i] * k - (i == 0 ? 0.009173 * T2 : 0);
			c += A_C[i] * 1e-6 * Math.sin(a * RAD);
		}
		// The result is in TT; SSQ.phaseBJ converts it to UTC+8.
		return jde + c;
	}
}
