/*
 * Holds a command id; the result field stays null until code that runs the command fills it in.
 */
package yt.vo;

/**
 * 主窗体命令：命令号及其计算结果
 */
public class CommandVo {
	public int id;
	public Object result;

	public CommandVo(int id) {
		this.id = id;
	}
}
