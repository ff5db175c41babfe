package com.example.ui.image;

import java.util.Collection;
import java.util.List;

/**
 * Null-tolerant checks for collection emptiness and index bounds.
 */
public class CollectionUtil {
	
	/**
	 * 集合非空
	 */
	public static boolean isNotEmpty(final Collection<?> coll) {
		return coll != null && !coll.isEmpty();
	}
	
	public static boolean isLastIndex(final Collection<?> coll, final int position) {
		// False for null or empty collections; for a size of 3, only position 2 returns true.
		return (isNotEmpty(coll) && position == coll.size() - 1);
	}
	
	public static boolean isIndexValid(final Collection<?> coll, final int position) {
		// A null or empty collection has no valid index, so any position returns false.
		if (isNotEmpty(coll)) {
			int size = coll.size();
			if (position >= 0 && position < size) {
				return true;
			}
		}
		return false;
	}

	public static boolean contains(List<String> list,String str){
		return list.contains(str);
	}
}
