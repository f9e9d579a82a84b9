/*
 * Stand-in for the Huawei HMS agent (sign-in and pay are not rebuilt here): see HMSAgent.
 */
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
	private int isAuth = 0;

	public int getIsAuth() {
		return isAuth;
	}
}
