/*
 * Wraps the roll messages so HomeFragment adds them as one list item.
 */
package com.lanterel.lend.ui.home.bean;

import java.util.List;

public class RollMsgListBean {

    public List<RollMsgBean> rollMsgBeanList;


}
