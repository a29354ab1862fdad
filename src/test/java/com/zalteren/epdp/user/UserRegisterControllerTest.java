/*
 * Checks /register/user/check over MockMvc: it must answer Success with true for the existing
 * login admin, false for an unused name, and false for a blank name.
 */
package com.zalteren.epdp.user;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class UserRegisterControllerTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void checkTellsTakenFromFreeAndBlankNames() throws Exception {
        mvc.perform(get("/register/user/check").param("loginName", "admin"))
                .andExpect(jsonPath("$.status").value("Success")).andExpect(jsonPath("$.data").value(true));
        // System.nanoTime makes a name that no stored user is expected to have.
        mvc.perform(get("/register/user/check").param("loginName", "nobody-" + System.nanoTime()))
                .andExpect(jsonPath("$.status").value("Success")).andExpect(jsonPath("$.data").value(false));
        // A single space is reported as not taken; the status is not checked here.
        mvc.perform(get("/register/user/check").param("loginName", " "))
                .andExpect(jsonPath("$.data").value(false));
    }
}
