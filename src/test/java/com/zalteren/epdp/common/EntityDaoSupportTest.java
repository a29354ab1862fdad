/*
 * Checks the generic DAO methods through ISysUserDao against the database. It covers save with a
 * caller-given key, get, partial and full update, batch update, delete, query by example, and
 * paged SQL queries. Each test saves its own users and is rolled back by @Transactional.
 */
package com.zalteren.epdp.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalteren.epdp.common.base.entity.PagingParameter;
import com.zalteren.epdp.common.base.entity.ResultData;
import com.zalteren.epdp.common.utils.ObjectUtil;
import com.zalteren.epdp.data.entity.SysUser;
import com.zalteren.epdp.user.dao.ISysUserDao;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class EntityDaoSupportTest {

    @Autowired
    private ISysUserDao userDao;

    /**
     * The constructor argument is the creator id: users built here read back CreaterID "tester",
     * which the query tests filter on.
     */
    private SysUser user(String name) {
        SysUser user = new SysUser("tester");
        user.setLoginName(name);
        user.setChineseName("测试" + name);
        user.setUserType(5);
        user.setUserStatus(0);
        return user;
    }

    @Test
    void saveThenGetByKeyAndNullForUnknownOrNullKey() throws Exception {
        // save takes the primary key as its second argument. get returns null for an unknown key
        // and for a null key.
        userDao.save(user("dao-a"), "t-1");
        SysUser read = userDao.get("t-1");
        assertEquals("t-1", read.getUserId());
        assertEquals("测试dao-a", read.getChineseName());
        assertEquals(5, read.getUserType());
        assertEquals("tester", read.getCreaterID());
        assertNull(userDao.get("t-none"));
        assertNull(userDao.get(null));
    }

    @Test
    void updateWritesNullsWhereUpdateChangeKeepsThem() throws Exception {
        userDao.save(user("dao-b"), "t-2");
        SysUser change = new SysUser();
        change.setUserId("t-2");
        change.setGender("F");
        // updateChange writes only the properties that are set, so the login name survives. update
        // writes every property, so the unset login name becomes null.
        userDao.updateChange(change);
        SysUser read = userDao.get("t-2");
        assertEquals("F", read.getGender());
        assertEquals("dao-b", read.getLoginName());

        userDao.update(change);
        read = userDao.get("t-2");
        assertEquals("F", read.getGender());
        assertNull(read.getLoginName());

        change.setGender("M");
        SysUser other = user("dao-c");
        userDao.save(other, "t-3");
        other.setChineseName("改");
        // updates writes a list in one call; both the new gender and the new name are read back.
        userDao.updates(Arrays.asList(change, other));
        assertEquals("M", userDao.get("t-2").getGender());
        assertEquals("改", userDao.get("t-3").getChineseName());

        userDao.delete("t-3");
        assertNull(userDao.get("t-3"));
    }

    @Test
    void queryByExampleMatchesEveryNonNullProperty() throws Exception {
        userDao.save(user("dao-d"), "t-4");
        SysUser other = user("dao-e");
        other.setUserType(6);
        userDao.save(other, "t-5");
        // Only properties that are set take part in the match. CreaterID alone matches both saved
        // users. Adding userType 6 leaves t-5.
        SysUser example = new SysUser();
        example.setCreaterID("tester");
        assertEquals(2, userDao.query(example).size());
        example.setUserType(6);
        List<SysUser> found = userDao.query(example);
        assertEquals(1, found.size());
        assertEquals("t-5", found.get(0).getUserId());
    }

    @Test
    void queryDataStoreCountsAllAndReturnsTheAskedPage() throws Exception {
        for (int i = 0; i < 5; i++) {
            userDao.save(user("page-" + i), "p-" + i);
        }
        // Named parameters are bound from the map; ORDER BY UserId makes the page contents fixed.
        String sql = "SELECT UserId, LoginName FROM sys_user WHERE CreaterID = :creater ORDER BY UserId";
        PagingParameter paging = new PagingParameter();
        // Five rows in pages of 2: page 2 holds rows 3 and 4 (p-2, p-3), and there are 3 pages,
        // 5/2 rounded up. The paging object is filled in with both totals.
        paging.setPageIndex(2);
        paging.setPageSize(2);
        ResultData<SysUser> page = userDao.queryDataStore(sql, ObjectUtil.newParamMap("creater", "tester"),
                new BeanPropertyRowMapper<SysUser>(SysUser.class), paging);
        assertEquals(5, page.getRecords());
        assertEquals(Arrays.asList("p-2", "p-3"), page.getDatas().stream().map(SysUser::getUserId).toList());
        assertEquals(5, paging.getTotalRecord());
        assertEquals(3, paging.getTotalPage());

        // With null paging, every matching row comes back in one list.
        ResultData<SysUser> all = userDao.queryDataStore(sql, ObjectUtil.newParamMap("creater", "tester"),
                new BeanPropertyRowMapper<SysUser>(SysUser.class), null);
        assertEquals(5, all.getDatas().size());

        // No matching rows give records 0 and an empty list, not null.
        ResultData<SysUser> none = userDao.queryDataStore(sql, ObjectUtil.newParamMap("creater", "nobody"),
                new BeanPropertyRowMapper<SysUser>(SysUser.class), paging);
        assertEquals(0, none.getRecords());
        assertEquals(0, none.getDatas().size());
    }
}
