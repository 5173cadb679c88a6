// Stand-in for universal-image-loader's FileNameGenerator (the project's fork is not served).
package com.nostra13.universalimageloader.cache.disc.naming;

/** Gives the disk cache file name for an image URI. */
public interface FileNameGenerator {
	String generate(String imageUri);
}
