/*
 * Table tests for the string rules in StrLegalJudgeUtil. check runs a predicate over accepted
 * inputs expecting true and over rejected ones expecting false. Each input is passed as the
 * assertion message, so a failure names the offending string.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static com.sytebex.www.yangguangxinfang_ganzhou.util.StrLegalJudgeUtil.IDCardValidate;
import static com.sytebex.www.yangguangxinfang_ganzhou.util.StrLegalJudgeUtil.isChinese;
import static com.sytebex.www.yangguangxinfang_ganzhou.util.StrLegalJudgeUtil.isEmpty;
import static com.sytebex.www.yangguangxinfang_ganzhou.util.StrLegalJudgeUtil.isMobiPhoneNum;
import static com.sytebex.www.yangguangxinfang_ganzhou.util.StrLegalJudgeUtil.isNumeric;
import static org.junit.Assert.assertEquals;

import java.util.function.Predicate;
import org.junit.Test;

public class StrLegalJudgeUtilTest extends AppTest {

    static void check(Predicate<String> rule, String[] good, String[] bad) {
        for (String s : good) assertEquals(s, true, rule.test(s));
        for (String s : bad) assertEquals(s, false, rule.test(s));
    }

    @Test
    public void idCardMobileChineseNameNumericAndEmptyRules() {
        // bad IDs: check digit, 30 February, future birth, before 1900, 15 digits, letter
        check(s -> IDCardValidate(s), new String[] {"360702196408122010", "11010519491231002x"},
                new String[] {"360702196408122011", "360702196402302010", "360702209901012018", "360702189912312010",
                        "360702640812201", "36070219640812201A", null});
        // Mobile numbers must have 11 digits. A 12 prefix, 10 or 12 digits, and a landline with an
        // area code are all refused.
        check(s -> isMobiPhoneNum(s), new String[] {"13907970101", "19912345678"},
                new String[] {"12907970101", "1390797010", "139079701011", "0797-8201234"});
        // Names made of Chinese characters pass, including one with an interior middle dot. Latin
        // letters, a space, a digit, a leading dot and the empty string fail.
        check(s -> isChinese(s), new String[] {"刘建国", "阿依古丽·买买提"}, new String[] {"Liu", "刘 建国", "刘1", "·刘", ""});
        // Only plain digits count as numeric, so the empty string, a letter and a minus sign all
        // fail.
        check(s -> isNumeric(s), new String[] {"2016000105"}, new String[] {"", "12a", "-1"});
        // Null, empty and whitespace-only strings count as empty, but text with padding around it
        // does not.
        check(s -> isEmpty(s), new String[] {null, "", "  "}, new String[] {" a "});
    }
}
