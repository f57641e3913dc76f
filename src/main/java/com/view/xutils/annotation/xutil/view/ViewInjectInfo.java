/*
 * Value object pairing any value with a parent id; equals and hashCode both use the two fields, so
 * equal instances hash alike.
 */
package com.view.xutils.annotation.xutil.view;

public class ViewInjectInfo {

	public Object value;

	public int parentId;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ViewInjectInfo))
			return false;

		ViewInjectInfo that = (ViewInjectInfo) o;

		if (parentId != that.parentId)
			return false;
		return value == null ? that.value == null : value.equals(that.value);

	}

	@Override
	public int hashCode() {
		// A null value hashes as 0, then the parent id is mixed in with the usual multiplier 31.
		int result = value != null ? value.hashCode() : 0;
		result = 31 * result + parentId;
		return result;
	}

}
