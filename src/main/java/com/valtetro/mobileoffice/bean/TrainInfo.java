/*
 * Holds a training record list with two time strings, updTime and goalTime, and an array of Train
 * entries, each describing one course with twelve string fields. Data flows in through setters and
 * out through getters only; no date parsing, grading or cost totalling happens, so beginTime,
 * endTime and completeTime stay whatever text was set.
 */
package com.valtetro.mobileoffice.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainInfo implements Serializable {

    private String updTime;
    private String goalTime;
    /**
     * Returned by reference, so a caller that sorts or filters the list from getArray reorders
     * this object's data too; null until setArray is called.
     */
    private ArrayList<Train> array;

    public String getGoalTime() {
        return goalTime;
    }

    public void setGoalTime(String goalTime) {
        this.goalTime = goalTime;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public ArrayList<Train> getArray() {
        return array;
    }

    public void setArray(ArrayList<Train> array) {
        this.array = array;
    }

    /**
     * Non-static inner class: each Train needs an enclosing TrainInfo, as in info.new Train(),
     * keeps a reference to it, and is serialized along with it.
     */
    public class Train implements Serializable {

        private String trainCourseName;
        private String trainCourseTime;
        /**
         * beginTime and endTime are independent strings; nothing here checks that one precedes the
         * other or that either is present.
         */
        private String beginTime;
        private String endTime;
        /**
         * grade and isPass are stored separately, so the pass flag is not derived from the grade
         * and the two can disagree if set that way.
         */
        private String grade;
        private String isPass;
        private String teacher;
        private String trackTeacher;
        private String lostMarkText;
        private String cost;
        private String completeTime;
        private String checkStatusText;

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getCheckStatusText() {
            return checkStatusText;
        }

        public void setCheckStatusText(String checkStatusText) {
            this.checkStatusText = checkStatusText;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getIsPass() {
            return isPass;
        }

        public void setIsPass(String isPass) {
            this.isPass = isPass;
        }

        public String getLostMarkText() {
            return lostMarkText;
        }

        public void setLostMarkText(String lostMarkText) {
            this.lostMarkText = lostMarkText;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getTrackTeacher() {
            return trackTeacher;
        }

        public void setTrackTeacher(String trackTeacher) {
            this.trackTeacher = trackTeacher;
        }

        public String getTrainCourseName() {
            return trainCourseName;
        }

        public void setTrainCourseName(String trainCourseName) {
            this.trainCourseName = trainCourseName;
        }

        public String getTrainCourseTime() {
            return trainCourseTime;
        }

        public void setTrainCourseTime(String trainCourseTime) {
            this.trainCourseTime = trainCourseTime;
        }

        /**
         * Leaves all twelve fields null; reading a field before its setter runs returns null.
         */
        public Train() {
            super();
        }
    }

}
