/*
 * Serializable course result exposed through getters only; the class declares no setter or
 * constructor, so its fields stay 0 and null unless something sets them without calling its
 * methods.
 */
package com.velsazo.mijnstucommapp.models.results;

import java.io.Serializable;

public class Result implements Serializable {
    private int id;
    private String courseName;
    private String courseCode;
    private String grade;
    private String mutationDate;

    public int getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getGrade() {
        return grade;
    }

    public String getMutationDate() {
        return mutationDate;
    }

    @Override
    public String toString() {
        // Lists every field by name; null fields print as null.
        return "Result(id=" + id + ", courseName=" + courseName + ", courseCode=" + courseCode
                + ", grade=" + grade + ", mutationDate=" + mutationDate + ")";
    }
}
