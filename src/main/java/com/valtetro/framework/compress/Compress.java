/*
 * Declares compressing a string by GZip and decompressing it back.
 */
package com.valtetro.framework.compress;

public interface Compress {
	String unCompressByGZip(String content);

	void compressByGZip(String content);
}
