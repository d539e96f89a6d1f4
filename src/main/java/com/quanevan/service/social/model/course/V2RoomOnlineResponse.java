/*
 * A ServiceResult that carries one SV2Room as v2Room.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

public class V2RoomOnlineResponse extends ServiceResult {
    public SV2Room v2Room;
}
