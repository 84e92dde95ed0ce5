/*
 * Single-method callback that receives one boolean flag, mark.
 */
package com.valtelin.agronet.interfaces;

public interface JumpALoginListener {
	public void jumpALogin(boolean mark);
}
