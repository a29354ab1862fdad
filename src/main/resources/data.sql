-- The user that every ticket stands for (getUserByTicket answers '2000'); run at every start.
INSERT IGNORE INTO sys_user (UserId, LoginName, UserType, ChineseName, UserStatus, CreaterID, CreateTime, UpdaterID, UpdateTime)
VALUES ('2000', 'admin', 9, '系统管理员', 0, '2000', NOW(), '2000', NOW());

INSERT IGNORE INTO sys_user_auth (UserId, LoginName, ChineseName, AuthMode, AuthStatus, DeviceNum, CreaterID, CreateTime, UpdaterID, UpdateTime)
VALUES ('2000', 'admin', '系统管理员', 1, 0, -1, '2000', NOW(), '2000', NOW());
