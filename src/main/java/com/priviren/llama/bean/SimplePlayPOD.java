package com.priviren.llama.bean;

import com.priviren.llama.parser.model.PlayPOD;

/**
 * A play row in the older lists: the PlayPOD fields plus the number of sign-ups.
 */
public class SimplePlayPOD extends PlayPOD {
	public int getSignupNum() {
		return getSignups() == null ? 0 : getSignups().size();
	}
}
