package com.quaromex.xieshi.module.training.bean;

/**
 * One course of a user's training plan and its score (getUserCourseScore).
 */
public class CourseScore {
    private String courseId;
    private String courseName;
    private String score;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getScore() {
        return score;
    }
}
