package com.evdeza.xchat_core.config;

/**
 *
 * 发布订阅事件 key
 */

public final class AppEventBusKey {

    /**
     * 设置房间信息成功
     */
    public static final String TAG_UPDATE_ROOM_INFO_SUCCESS_BUS_KEY = "tag_update_room_info_success_bus_key";
    /**
     * PK 更新房间列表
     */
    public static final String TAG_REFRESH_RECOMMEND_ROOM_BY_PK = "tag_refresh_recommend_room_by_pk";

    /**
     * 按房间类型打开房间
     */
    public static final String TAG_ENTER_ROOM_BY_ROOM_TYPE = "tag_enter_room_by_room_type";
    /**
     * 设置房间公告弹框
     */
    public static final String TAG_OPEN_ROOM_SETTING_NOTICE_BUS_KEY = "tag_open_room_setting_notice_bus_key";
    /**
     * 魅力值状态打开
     */
    public static final String TAG_OPEN_CHARM_VALUE_STATE_BUS_KEY = "tag_open_charm_value_state_bus_key";
    /**
     * 从排行榜页面直接跳入礼物页面
     */
    public static final String TAG_ROOM_RANKING_JUMP_INTO_GIFT_BUS_KEY = "tag_room_ranking_jump_into_gift_bus_key";
    /**
     * 轮训刷新在线人数
     */
    public static final String TAG_POLLING_MIC_UPDATE_ONLINE_NUM_BUS_KEY = "tag_polling_mic_update_online_num_bus_key";
    /**
     * 幻局H5刷新key
     */
    public static final String TAG_REFRESH_ILLUSION_BOX_H5_BUG_KEY = "tag_refresh_illusion_box_h5_bug_key";

    /**
     * 进入聊天界面想要进入金包
     */
    public static final String TAG_ENTER_CHATTING_GOLD_BAG_BUS_KEY = "tag_enter_chatting_gold_bag_bus_key";

    /**
     * 刷新装扮的消息
     */
    public static final String TAG_REFRESH_DECORATION_BUS_KEY = "tag_refresh_decoration_bus_key";

    /**
     * 刷新大厅首页配置项
     */
    public static final String TAG_REFRESH_HALL_ROOM_CONFIG_BUS_KEY = "tag_refresh_hall_room_config_bus_key";

    /**
     * 刷新新人礼物弹层
     */
    public static final String TAG_REFRESH_NEW_COMER_BUS_KEY = "tag_refresh_new_comer_bus_key";

    /**
     * 进入大厅房间上传数据
     */
    public static final String TAG_ENTER_HALL_ROOM_MSG_UPLOAD_BUS_KEY = "tag_enter_hall_room_msg_upload_bus_key";

    /**
     * 退出大厅房间
     */
    public static final String TAG_EXIT_HALL_ROOM_BUS_KEY = "tag_exit_hall_room_bus_key";

    /**
     * 进入大厅房间成功
     */
    public static final String TAG_ENTER_HALL_ROOM_SUCCESS_BUS_KEY = "tag_enter_hall_room_success_bus_key";

    /**
     * 有未读的消息红点
     */
    public static final String TAG_NO_READ_MSG_RED_POINT_BUS_KEY = "tag_no_read_msg_red_point_bus_key";

    /**
     * 刷新宝箱抽奖的消息
     */
    public static final String TAG_REFRESH_BOX_LUCK_MSG_BUS_KEY = "tag_refresh_box_luck_msg_bus_key";
    /**
     * 刷新青少年模式
     */
    public static final String TAG_REFRESH_YOUTH_MODEL_BUS_KEY = "tag_refresh_youth_model_bus_key";

    /**
     * 抽奖
     */
    public static final String TAG_SEEDBEAN_LOTTERY = "tag_seedbean_lottery";

}
