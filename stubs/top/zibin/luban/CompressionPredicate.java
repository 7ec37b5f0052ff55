// Stand-in for the Luban CompressionPredicate: decides whether an image path is compressed or passed through as it is.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
