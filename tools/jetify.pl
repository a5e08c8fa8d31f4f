#!/usr/bin/env perl
# Rewrites, in the given .class files, the support-library class names that an AAR built before
# AndroidX still names to their AndroidX names (what Gradle's jetifier does), by the table below.
# Only the constant pool's UTF-8 entries change; everything else refers to them by index.
use strict;
use warnings;

my %map = (
    'android/support/annotation/ColorInt' => 'androidx/annotation/ColorInt',
    'android/support/annotation/ColorRes' => 'androidx/annotation/ColorRes',
    'android/support/annotation/FloatRange' => 'androidx/annotation/FloatRange',
    'android/support/annotation/IdRes' => 'androidx/annotation/IdRes',
    'android/support/annotation/NonNull' => 'androidx/annotation/NonNull',
    'android/support/annotation/Nullable' => 'androidx/annotation/Nullable',
    'android/support/annotation/RestrictTo' => 'androidx/annotation/RestrictTo',
    'android/support/design/widget/AppBarLayout' => 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout' => 'androidx/coordinatorlayout/widget/CoordinatorLayout',
    'android/support/v4/content/ContextCompat' => 'androidx/core/content/ContextCompat',
    'android/support/v4/view/NestedScrollingChild' => 'androidx/core/view/NestedScrollingChild',
    'android/support/v4/view/NestedScrollingChildHelper' => 'androidx/core/view/NestedScrollingChildHelper',
    'android/support/v4/view/NestedScrollingParent' => 'androidx/core/view/NestedScrollingParent',
    'android/support/v4/view/NestedScrollingParentHelper' => 'androidx/core/view/NestedScrollingParentHelper',
    'android/support/v4/view/ScrollingView' => 'androidx/core/view/ScrollingView',
    'android/support/v4/view/ViewCompat' => 'androidx/core/view/ViewCompat',
    'android/support/v4/view/ViewPager' => 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/widget/NestedScrollView' => 'androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView' => 'androidx/recyclerview/widget/RecyclerView',
);
# Bytes after the tag of each constant pool entry other than UTF-8.
my %size = (3 => 4, 4 => 4, 5 => 8, 6 => 8, 7 => 2, 8 => 2, 9 => 4, 10 => 4, 11 => 4, 12 => 4,
    15 => 3, 16 => 2, 17 => 4, 18 => 4, 19 => 2, 20 => 2);

for my $file (@ARGV) {
    open(my $in, '<:raw', $file) or die "$file: $!";
    my $data = do { local $/; <$in> };
    close $in;
    next unless index($data, 'android/support/') >= 0;
    my $count = unpack('n', substr($data, 8, 2));
    my ($pos, $out) = (10, substr($data, 0, 10));
    for (my $i = 1; $i < $count; $i++) {
        my $tag = ord(substr($data, $pos, 1));
        if ($tag == 1) {
            my $len = unpack('n', substr($data, $pos + 1, 2));
            my $text = substr($data, $pos + 3, $len);
            $text =~ s{(android/support/[A-Za-z0-9_/]+)}{$map{$1} // $1}ge;
            $out .= pack('Cn', 1, length($text)) . $text;
            $pos += 3 + $len;
        } else {
            my $n = $size{$tag} // die "$file: constant pool tag $tag";
            $out .= substr($data, $pos, 1 + $n);
            $pos += 1 + $n;
            $i++ if $tag == 5 || $tag == 6;
        }
    }
    $out .= substr($data, $pos);
    open(my $o, '>:raw', $file) or die "$file: $!";
    print $o $out;
    close $o;
}
