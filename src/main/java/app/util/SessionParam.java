/*
 * Lists session parameter names as enum constants in lower snake case.
 */
package app.util;

public enum SessionParam {
    resume_from_background,
    abtest_project_code,
    abtest_group_name
}
