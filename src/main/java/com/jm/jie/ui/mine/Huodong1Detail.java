package com.jm.jie.ui.mine;

/**
 * 聊天里活动卡片(Tools/MessageHolder, type "3")打开的活动详情：与HuodongDetail相同，只带"url"。
 * 视图由Huodong1Detail_ViewBinding绑定。
 */
public class Huodong1Detail extends HuodongDetail {
}
