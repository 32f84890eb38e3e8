package camerax;

import s.d_2;
import s.i_2;

public interface TargetConfig extends i_2 {
    /**
     * The name entry is declared with type String and the class entry with type Class.
     */
    public static final d_2.a_2 TARGET_NAME = d_2.a_2.a("camerax.core.target.name", String.class);
    public static final d_2.a_2 TARGET_CLASS = d_2.a_2.a("camerax.core.target.class", Class.class);

}
