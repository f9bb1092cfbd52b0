// Stand-in for Umeng's com.umeng.socialize.bean.SocializeEntity (the share session a callback reports).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
