package com.caltarex.jiqumao.push;

import cn.jpush.android.service.JCommonService;

public class InterestingCatPushService extends JCommonService {
}
