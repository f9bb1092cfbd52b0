package com.priviren.llama.event;

import java.util.List;

/**
 * Posted when the publisher has chosen whom to invite to a script.
 */
public class PublishScriptInviteEvent {
    public List<String> inviteUids;
    public List<String> inviteImgUrls;
    public String userId;
}
