/*
 * Builds a disk-cache file name from an image URI's String hash code, placed between a fixed
 * prefix and suffix.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

public class HashCodePrefixAndSuffixFileNameGenerator implements FileNameGenerator {
	private final String prefix;
	private final String suffix;
	
	public HashCodePrefixAndSuffixFileNameGenerator() {
		this("", "");
	}
		
	public HashCodePrefixAndSuffixFileNameGenerator(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public String generate(String imageUri) {
		// The hash may be negative: prefix "img", suffix "png" and hash -42 give "img_-42.png".
		return String.format("%s_%d.%s", prefix, imageUri.hashCode(), suffix);
	}
}
