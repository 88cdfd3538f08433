package com.quaromex.xieshi.module.meet.bean;

import java.util.List;

/**
 * A meeting that the user is invited to (ServiceMis.asmx GetMeetingList), with the invitees of the
 * user's unit.
 */
public class MeetingBean {
    private String MeetingId;
    private String MeetingName;
    private String Address;
    private String StartDate;
    private String EndDate;
    private String CreateUser;
    private String Phone;
    /** The URL of the meeting's picture. */
    private String Photo;
    /** The notice, a Word document on the server (WordPreviewActivity shows it). */
    private String NoticeFile;
    private List<MeetingUserBean> Users;

    public String getMeetingId() {
        return MeetingId;
    }

    public String getMeetingName() {
        return MeetingName;
    }

    public String getAddress() {
        return Address;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getNoticeFile() {
        return NoticeFile;
    }

    /** The invitee with this user id, or null. */
    public MeetingUserBean userOf(String userId) {
        if (Users != null) {
            for (MeetingUserBean user : Users) {
                if (user.UserId.equals(userId)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** One invitee: signed in or not, or the person who attends in their place. */
    public static class MeetingUserBean {
        private String UserId;
        private String FullName;
        private boolean IsSigned;
        private String SignTime;
        private String ReplaceFullName;
        private String ReplacePhone;

        public String getFullName() {
            return FullName;
        }

        public boolean isSigned() {
            return IsSigned;
        }

        public String getSignTime() {
            return SignTime;
        }

        public String getReplaceFullName() {
            return ReplaceFullName;
        }

        public String getReplacePhone() {
            return ReplacePhone;
        }

        public boolean isReplaced() {
            return ReplaceFullName != null && !ReplaceFullName.isEmpty();
        }
    }
}
