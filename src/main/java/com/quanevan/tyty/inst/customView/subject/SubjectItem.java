package com.quanevan.tyty.inst.customView.subject;

/**
 * A subject offered by the subject picker: its id, name and type, and whether it is checked.
 */
public class SubjectItem {
    private String id;
    private String name;
    private String type;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
