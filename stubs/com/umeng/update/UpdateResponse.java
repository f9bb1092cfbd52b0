// Stand-in for Umeng's com.umeng.update.UpdateResponse (a found update; the stand-in never finds one).
package com.umeng.update;

public class UpdateResponse {
}
