package com.mirolia.ul;

public interface ICallback {
	void doCallback();
}
