/*
 * Callback receiving a state, a current time and a total time, all as strings.
 */
package com.valtelin.agronet.interfaces;

public interface PlayVodStateAndTimeListener {
	public void getStateAndTime(String state,String currentTime,String allTimes); 
}
