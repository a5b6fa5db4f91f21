/*
 * A member that names an alias, where equality, hashing and ordering use only the name; the
 * resolved ADAlias held beside it is set separately and plays no part in any of them.
 */
package com.obroren.dm.ad;

public class AliasMember extends ADMember {
  private String name;
  private ADAlias alias;
  
  public AliasMember(String name) {
    super(ADMemberType.ALIAS);
    this.name = name;
  }

  public String getName() {
    return name;
  }
  
  @Override
  public int hashCode() {
    return name.hashCode();
  }
  
  /**
   * Orders by name: two null names tie, and a null name sorts before a non-null one.
   */
  public int compareTo(Object o) {
    AliasMember alias = (AliasMember)o;
    if (name == null)
      return (alias.name == null) ? 0 : -1;
    return name.compareTo(alias.name);
  }
  
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AliasMember))
      return false;
    return compareTo(o) == 0;
  }
  
  public ADAlias getAlias() {
    return alias;
  }
  
  public void setAlias(ADAlias alias) {
    this.alias = alias;
  }

  public int getMemberType() {
    return 3;
  }

  @Override
  public String toString() {
    return "AliasMember[name=" + name + "]";
  }
}
