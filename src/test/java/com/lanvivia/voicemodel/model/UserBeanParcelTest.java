package com.lanvivia.voicemodel.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.lanvivia.voicemodel.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user handed from screen to screen in a parcel comes out as it went in: an AI user keeps its flag, so its id. */
@RunWith(RobolectricTestRunner.class)
public class UserBeanParcelTest {

    @Test
    public void anAiUserKeepsItsIdGenderFrameAndRoomThroughAParcel() {
        UserBean sent = JsonUtil.fromJson("{\"uid\":\"42\",\"is_ai\":1,\"gender\":\"2\",\"header_frame\":\"frame.svga\","
                + "\"room\":{\"id\":7,\"room_name\":\"Quiz\"}}", UserBean.class);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserBean got = UserBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("42", got.getUserId());
        assertEquals("2", got.getGender());
        assertEquals("frame.svga", got.getHeader_frame());
        assertEquals("Quiz", got.getRoom().getRoom_name());
    }
}
