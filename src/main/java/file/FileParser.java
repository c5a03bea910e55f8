package file;

/**
 * 类路径资源的定位类：AppUtil.readStringFile(String)按本包解析相对路径
 */
public class FileParser {
}
