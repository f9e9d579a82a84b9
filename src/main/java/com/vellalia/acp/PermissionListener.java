package com.vellalia.acp;

public interface PermissionListener {
	void permissionGranted(String[] permissions);

	void permissionDenied(String[] permissions);
}
