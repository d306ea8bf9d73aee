/*
 * Holds a boolean and a string under generic item names, with plain accessors and a toString that
 * prints both and quotes the string, e.g. ChangePasswordDto{m_Item1=true, m_Item2='ok'}.
 */
package com.rallenex.sfa.model;

public class ChangePasswordDto {
    private boolean m_Item1;
    private String m_Item2;

    public boolean isM_Item1() {
        return m_Item1;
    }

    public void setM_Item1(boolean m_Item1) {
        this.m_Item1 = m_Item1;
    }

    public String getM_Item2() {
        return m_Item2;
    }

    public void setM_Item2(String m_Item2) {
        this.m_Item2 = m_Item2;
    }

    @Override
    public String toString() {
        return "ChangePasswordDto{" +
                "m_Item1=" + m_Item1 +
                ", m_Item2='" + m_Item2 + '\'' +
                '}';
    }
}
