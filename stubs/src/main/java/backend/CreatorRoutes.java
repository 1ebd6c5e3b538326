// Part of the backend stand-in (see BackendServer): creator applications and the works that creators post.
package backend;

import backend.BackendServer.Failure;
import backend.BackendServer.User;
import backend.BackendServer.Work;

final class CreatorRoutes {

    /** The fields of a creator application, all required. */
    private static final String[] APPLICATION = {"name", "identityNum", "frontCard", "backCard"};

    private CreatorRoutes() {}

    static void register(BackendServer s) {
        s.route("user/setAuthRealName", c -> {
            User user = c.me();
            for (String field : APPLICATION) {
                if (c.get(field).trim().isEmpty()) {
                    throw new Failure(1, "请完善认证资料");
                }
            }
            for (String field : APPLICATION) {
                user.application.put(field, c.get(field).trim());
            }
            user.auditStatus = "1";
            user.auditRemark = "";
            c.msg = "提交成功，请等待审核";
            return null;
        });
        s.route("work/saveWork", c -> {
            User user = c.me();
            if (c.get("resourceUrl").isEmpty()) {
                throw new Failure(1, "请上传视频");
            }
            Work work = s.newWork(user, c.get("worksType"), c.get("worksName"));
            work.content = c.get("content");
            work.video = c.get("resourceUrl");
            work.cover = c.get("headImg");
            work.location = c.get("location");
            work.locationStr = c.get("locationStr");
            work.labels = c.get("lables");
            c.msg = "发布成功";
            return null;
        });
    }
}
