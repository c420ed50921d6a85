package com.lornelia.gamestream.core.widget.virtualkeyboardview.event;

/**
 * The skill circle editor opens (create true) or closes; edit tells whether an existing circle is edited.
 */
public class SkillCircleCreateEvent {
    private final boolean create;
    private final boolean edit;

    public SkillCircleCreateEvent(boolean create) {
        this(create, false);
    }

    public SkillCircleCreateEvent(boolean create, boolean edit) {
        this.create = create;
        this.edit = edit;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isEdit() {
        return edit;
    }
}
