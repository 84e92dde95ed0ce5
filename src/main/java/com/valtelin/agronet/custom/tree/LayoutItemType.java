/*
 * Lets each implementing item report an int layout id through one getter.
 */
package com.valtelin.agronet.custom.tree;

public interface LayoutItemType {
	int getLayoutId();
}
