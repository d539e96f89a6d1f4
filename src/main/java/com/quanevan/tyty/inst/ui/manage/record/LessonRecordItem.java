/*
 * Sets the contract for a lesson record row. Callers read its title, status, grade, sort index,
 * description and summary, and set text on its note, address, contact, city, code, label, subject,
 * count and hint fields. Most of these fields have a matching visibility setter.
 */
package com.quanevan.tyty.inst.ui.manage.record;

public interface LessonRecordItem {

    String getTitle();

    void setNote(String value);

    void setNoteVisible(boolean visible);

    void setAddress(String address);

    void setPhone(String phone);

    void setPhoneVisible(boolean visible);

    void setEmail(String email);

    void setEmailVisible(boolean visible);

    void setCity(String cityText);

    void setCityVisible(boolean visible);

    void setCode(String codeText);

    void setCodeVisible(boolean visible);

    void setLabel(String label);

    void setLabelVisible(boolean visible);

    void setSubject(String subject);

    void setSubjectVisible(boolean visible);

    void setCountText(String countText);

    void setCountVisible(boolean visible);

    /**
     * Takes the count as a number, separate from the free text given to setCountText.
     */
    void setCount(int count);

    void setHint(String hint);

    String getStatus();

    void setStatus(String status);

    String getGrade();

    int getSortIndex();

    String getDescription();

    String getSummary();
}
