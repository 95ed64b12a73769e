/*
 * Declares parsers that turn login, registration and logout replies into a Brick, a callback for
 * when no data arrives, and a GuardServerImpl instance that is implicitly a static constant.
 */
package com.alroza.dangjian.kexie_activity.sy_erji.server;

import com.alroza.dangjian.kexie_activity.sy_erji.entity.Brick;
import com.alroza.dangjian.kexie_activity.sy_erji.guard.GuardServer;
import com.alroza.dangjian.kexie_activity.sy_erji.guard.GuardServerImpl;

public interface JSON_jx {
    GuardServer gs = new GuardServerImpl();

    Brick json_login(String json) throws Exception;

    Brick json_zc(String json) throws Exception;

    Brick json_exit(String json) throws Exception;

    //无数据时回调
    interface json_no_hd {
        void no_hd();
    }
}
