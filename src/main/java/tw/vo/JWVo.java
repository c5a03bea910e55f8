/*
 * Callers set both pairs; no code here converts between degrees and radians.
 */
package tw.vo;

/**
 * 经纬度：_J、_W为度，J、W为弧度
 */
public class JWVo {
	public double _J;
	public double _W;
	public double J;
	public double W;
}
